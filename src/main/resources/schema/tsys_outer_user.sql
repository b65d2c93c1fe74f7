CREATE TABLE IF NOT EXISTS tsys_outer_user (
    outer_user_id varchar(255),
    tenant_id varchar(255),
    user_id varchar(255),
    user_status varchar(255)
) DEFAULT CHARSET=utf8mb4;
