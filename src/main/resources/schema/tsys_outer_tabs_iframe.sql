CREATE TABLE IF NOT EXISTS tsys_outer_tabs_iframe (
    name varchar(255),
    title varchar(255),
    out_system_type varchar(255),
    model_type varchar(255),
    url text,
    tabs_order int,
    is_fresh varchar(255),
    menu_type varchar(255)
) DEFAULT CHARSET=utf8mb4;
