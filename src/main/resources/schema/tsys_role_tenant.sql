CREATE TABLE IF NOT EXISTS tsys_role_tenant (
    role_code varchar(255),
    tenant_id varchar(255)
) DEFAULT CHARSET=utf8mb4;
