CREATE TABLE IF NOT EXISTS tsys_menu_template_config (
    menu_template_code varchar(128) not null,
    menu_code varchar(128) not null,
    tenant_id varchar(255),
    tree_idx varchar(255),
    kind_code varchar(255),
    parent_code varchar(255),
    order_no int,
    is_menu_node varchar(255),
    menu_name varchar(255),
    primary key (menu_template_code, menu_code)
) DEFAULT CHARSET=utf8mb4;
