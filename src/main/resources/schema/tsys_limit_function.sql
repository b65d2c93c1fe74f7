CREATE TABLE IF NOT EXISTS tsys_limit_function (
    limit_func_id varchar(128) not null,
    trans_code varchar(255),
    trans_name varchar(255),
    limit_trans_code varchar(255),
    limit_trans_name varchar(255),
    remark text,
    primary key (limit_func_id)
) DEFAULT CHARSET=utf8mb4;
