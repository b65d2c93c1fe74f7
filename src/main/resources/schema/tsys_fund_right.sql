CREATE TABLE IF NOT EXISTS tsys_fund_right (
    right_code varchar(128) not null,
    fund_code varchar(128) not null,
    right_type varchar(128) not null,
    tenant_id varchar(255),
    kind_code varchar(255),
    primary key (right_code, fund_code, right_type)
) DEFAULT CHARSET=utf8mb4;
