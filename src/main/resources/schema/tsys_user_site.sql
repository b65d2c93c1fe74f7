CREATE TABLE IF NOT EXISTS tsys_user_site (
    site_id varchar(255),
    user_id varchar(255),
    use_flag varchar(255),
    last_login_time bigint default 0
) DEFAULT CHARSET=utf8mb4;
