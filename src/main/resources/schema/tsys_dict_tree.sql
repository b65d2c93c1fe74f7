CREATE TABLE IF NOT EXISTS tsys_dict_tree (
    dict_entry_code varchar(128) not null,
    dict_item_code varchar(128) not null,
    dict_item_name varchar(255),
    lang_dict_item_name varchar(255),
    hk_dict_item_name varchar(255),
    parent_code varchar(255),
    node_level int,
    isleaf varchar(255) default '1',
    order_no int,
    remark text,
    isuse varchar(255) default '1',
    tenant_id varchar(255),
    kind_code varchar(255),
    primary key (dict_entry_code, dict_item_code)
) DEFAULT CHARSET=utf8mb4;
-- the generic insert writes every column, a missing flag as NULL: such a node takes the defaults
CREATE TRIGGER IF NOT EXISTS tsys_dict_tree_defaults BEFORE INSERT ON tsys_dict_tree FOR EACH ROW
    SET NEW.isleaf = coalesce(NEW.isleaf, '1'), NEW.isuse = coalesce(NEW.isuse, '1');
