CREATE TABLE IF NOT EXISTS tsys_province_code (
    province_code varchar(128) not null,
    province_name varchar(255),
    primary key (province_code)
) DEFAULT CHARSET=utf8mb4;
