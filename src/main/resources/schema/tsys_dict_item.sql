CREATE TABLE IF NOT EXISTS tsys_dict_item (
    dict_item_code varchar(128) not null,
    dict_item_name varchar(255),
    lang_dict_item_name varchar(255),
    hk_dict_item_name varchar(255),
    dict_entry_code varchar(128) not null,
    dict_item_order int,
    rel_code varchar(255),
    lifecycle varchar(255),
    platform varchar(255),
    is_enabled varchar(255),
    opt_status varchar(255),
    tenant_id varchar(128) not null default 'BIZ',
    primary key (dict_entry_code, dict_item_code, tenant_id)
) DEFAULT CHARSET=utf8mb4;
