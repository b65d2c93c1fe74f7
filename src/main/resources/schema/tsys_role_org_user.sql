CREATE TABLE IF NOT EXISTS tsys_role_org_user (
    role_code varchar(128) not null,
    org_id varchar(128) not null,
    user_code varchar(128) not null,
    right_flag varchar(128) not null,
    primary key (role_code, org_id, user_code, right_flag)
) DEFAULT CHARSET=utf8mb4;
