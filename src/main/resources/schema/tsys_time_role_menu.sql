CREATE TABLE IF NOT EXISTS tsys_time_role_menu (
    role_code varchar(128) not null,
    menu_code varchar(128) not null,
    time_control varchar(128) not null,
    is_delete varchar(255),
    primary key (role_code, menu_code, time_control)
) DEFAULT CHARSET=utf8mb4;
