CREATE TABLE IF NOT EXISTS tsys_template_tenant (
    menu_template_code varchar(128) not null,
    tenant_id varchar(128) not null,
    primary key (menu_template_code, tenant_id)
) DEFAULT CHARSET=utf8mb4;
