CREATE TABLE IF NOT EXISTS tsys_tenant (
    tenant_id varchar(128) not null,
    logo mediumtext,
    kind_code varchar(255),
    parent_id varchar(255),
    tenant_name varchar(255),
    tenant_status varchar(255),
    primary key (tenant_id)
) DEFAULT CHARSET=utf8mb4;
