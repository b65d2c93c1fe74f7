CREATE TABLE IF NOT EXISTS tsys_define_columns (
    user_id varchar(128) not null,
    menu_code varchar(128) not null,
    column_codes text,
    primary key (user_id, menu_code)
) DEFAULT CHARSET=utf8mb4;
