CREATE TABLE IF NOT EXISTS tsys_funcset (
    sub_trans_code varchar(128) not null,
    module_code varchar(255),
    action_code varchar(255),
    sub_trans_name varchar(255),
    module_type varchar(255),
    detail text,
    parent_code varchar(255),
    order_no int,
    remark text,
    primary key (sub_trans_code)
) DEFAULT CHARSET=utf8mb4;
