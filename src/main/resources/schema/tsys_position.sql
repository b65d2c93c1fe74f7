CREATE TABLE IF NOT EXISTS tsys_position (
    position_code varchar(128) not null,
    tenant_id varchar(255),
    position_kind varchar(255),
    parent_code varchar(255),
    remark text,
    auth_type varchar(255),
    pos_cate varchar(255),
    manage_id varchar(255),
    org_id varchar(255),
    position_name varchar(255),
    lang_position_name varchar(255),
    kind_code varchar(255),
    position_path text,
    position_type varchar(255),
    approval_status varchar(255),
    primary key (position_code)
) DEFAULT CHARSET=utf8mb4;
