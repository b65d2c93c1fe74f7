CREATE TABLE IF NOT EXISTS tsys_custom_group_config (
    group_id varchar(128) not null,
    oper_type varchar(255),
    group_type varchar(255),
    group_name varchar(255),
    lang_group_name varchar(255),
    creator varchar(255),
    create_date int,
    last_modifier varchar(255),
    last_modify_date int,
    remark text,
    tenant_id varchar(255),
    kind_code varchar(255),
    approval_status varchar(255),
    primary key (group_id)
) DEFAULT CHARSET=utf8mb4;
