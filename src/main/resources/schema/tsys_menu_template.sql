CREATE TABLE IF NOT EXISTS tsys_menu_template (
    menu_template_code varchar(128) not null,
    menu_template_name varchar(255),
    menu_template_type varchar(255),
    kind_code varchar(255),
    tenant_id varchar(255),
    status varchar(255),
    primary key (menu_template_code)
) DEFAULT CHARSET=utf8mb4;
