CREATE TABLE IF NOT EXISTS tsys_user_disabled_org (
    user_id varchar(128) not null,
    org_id varchar(128) not null,
    disabled_flag varchar(255),
    primary key (user_id, org_id)
) DEFAULT CHARSET=utf8mb4;
