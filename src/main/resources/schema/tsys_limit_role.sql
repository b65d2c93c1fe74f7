CREATE TABLE IF NOT EXISTS tsys_limit_role (
    limit_role_id varchar(128) not null,
    limit_new_role_code varchar(255),
    role_code varchar(255),
    limit_role_code varchar(255),
    primary key (limit_role_id)
) DEFAULT CHARSET=utf8mb4;
