CREATE TABLE IF NOT EXISTS tsys_subtrans_relurl (
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    url varchar(128) not null,
    url_name varchar(255),
    url_param text,
    remark text,
    primary key (trans_code, sub_trans_code, url)
) DEFAULT CHARSET=utf8mb4;
