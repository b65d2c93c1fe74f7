CREATE TABLE IF NOT EXISTS tsys_parameter (
    param_code varchar(128) not null,
    param_name varchar(255),
    param_regex varchar(255),
    param_value text,
    ext_flag varchar(255),
    lifecycle varchar(255),
    platform varchar(255),
    param_desc text,
    rel_org varchar(255),
    kind_code varchar(255),
    lang_param_name varchar(255),
    hk_param_name varchar(255),
    tenant_id varchar(128) not null default 'BIZ',
    system_code varchar(255),
    primary key (param_code, tenant_id)
) DEFAULT CHARSET=utf8mb4;
