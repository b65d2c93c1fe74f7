CREATE TABLE IF NOT EXISTS tsys_dict_entry (
    dict_entry_code varchar(128) not null,
    dict_entry_name varchar(255),
    kind_code varchar(255),
    ctrl_flag varchar(255),
    lifecycle varchar(255),
    platform varchar(255),
    remark text,
    dict_tree_idx varchar(255),
    opt_status varchar(255),
    tenant_id varchar(255),
    system_code varchar(255),
    primary key (dict_entry_code)
) DEFAULT CHARSET=utf8mb4;
