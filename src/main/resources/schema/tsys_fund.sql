CREATE TABLE IF NOT EXISTS tsys_fund (
    fund_code varchar(255),
    fund_name varchar(255),
    kind_code varchar(255),
    order_no int,
    remark text,
    tenant_id varchar(255)
) DEFAULT CHARSET=utf8mb4;
