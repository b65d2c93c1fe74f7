CREATE TABLE IF NOT EXISTS tsys_user_tenant (
    user_id varchar(128) not null,
    tenant_id varchar(128) not null,
    uuid varchar(255),
    kind_code varchar(255),
    org_id varchar(255),
    tenant_status varchar(255),
    primary key (user_id, tenant_id)
) DEFAULT CHARSET=utf8mb4;
