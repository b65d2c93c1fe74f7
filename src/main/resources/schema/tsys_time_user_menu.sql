CREATE TABLE IF NOT EXISTS tsys_time_user_menu (
    user_id varchar(128) not null,
    menu_code varchar(128) not null,
    time_control varchar(128) not null,
    is_delete varchar(255),
    primary key (user_id, menu_code, time_control)
) DEFAULT CHARSET=utf8mb4;
