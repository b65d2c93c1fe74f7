CREATE TABLE IF NOT EXISTS tsys_user_site_info (
    site_id varchar(128) not null,
    ws_cpu varchar(255),
    volserial_no varchar(255),
    site_name varchar(255),
    user_id varchar(255),
    use_flag varchar(255),
    mac varchar(255),
    login_ip varchar(255),
    primary key (site_id)
) DEFAULT CHARSET=utf8mb4;
