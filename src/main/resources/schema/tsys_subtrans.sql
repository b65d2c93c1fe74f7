CREATE TABLE IF NOT EXISTS tsys_subtrans (
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    sub_trans_name varchar(255),
    remark text,
    subtrans_order int,
    rel_serv varchar(255),
    ctrl_flag varchar(255),
    ext_field_1 varchar(255),
    rel_url text,
    primary key (trans_code, sub_trans_code)
) DEFAULT CHARSET=utf8mb4;
