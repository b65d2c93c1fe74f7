CREATE TABLE IF NOT EXISTS tsys_city_code (
    city_id varchar(128) not null,
    city_name varchar(255),
    province_code varchar(128),
    primary key (city_id)
) DEFAULT CHARSET=utf8mb4;
