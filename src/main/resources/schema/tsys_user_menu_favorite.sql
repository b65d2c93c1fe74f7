CREATE TABLE IF NOT EXISTS tsys_user_menu_favorite (
    user_id varchar(128) not null,
    menu_code varchar(128) not null,
    order_no int,
    second_menu_status varchar(255),
    primary key (user_id, menu_code)
) DEFAULT CHARSET=utf8mb4;
