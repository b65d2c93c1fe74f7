CREATE TABLE IF NOT EXISTS tsys_trans (
    trans_code varchar(128) not null,
    trans_name varchar(255),
    model_code varchar(255),
    kind_code varchar(255),
    trans_order int,
    parent_code varchar(255),
    tree_idx varchar(255),
    remark text,
    primary key (trans_code)
) DEFAULT CHARSET=utf8mb4;
