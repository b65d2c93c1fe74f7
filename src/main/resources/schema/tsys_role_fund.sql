CREATE TABLE IF NOT EXISTS tsys_role_fund (
    role_code varchar(255),
    fund_code varchar(255),
    kind_code varchar(255),
    right_code varchar(255),
    right_type varchar(255)
) DEFAULT CHARSET=utf8mb4;
