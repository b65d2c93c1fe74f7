CREATE TABLE IF NOT EXISTS tsys_user_outside (
    user_id varchar(128) not null,
    out_user_id varchar(128) not null,
    out_user_type varchar(128) not null,
    tenant_id varchar(255),
    old_out_user_id varchar(255),
    old_out_user_type varchar(255),
    out_user_name varchar(255),
    primary key (user_id, out_user_id, out_user_type)
) DEFAULT CHARSET=utf8mb4;
