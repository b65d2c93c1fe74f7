CREATE TABLE IF NOT EXISTS tsys_license_info (
    license_id varchar(128) not null,
    license_type varchar(255),
    module_id int,
    valid_date int,
    busin_caption varchar(255),
    primary key (license_id)
) DEFAULT CHARSET=utf8mb4;
