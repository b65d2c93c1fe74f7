CREATE TABLE IF NOT EXISTS tsys_org_user (
    user_id varchar(128) not null,
    org_id varchar(128) not null,
    tenant_id varchar(255),
    status int,
    primary key (user_id, org_id)
) DEFAULT CHARSET=utf8mb4;
