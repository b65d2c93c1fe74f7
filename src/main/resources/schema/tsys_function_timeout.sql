CREATE TABLE IF NOT EXISTS tsys_function_timeout (
    sub_trans_code varchar(128) not null,
    sub_trans_name varchar(255),
    timeout_period int,
    primary key (sub_trans_code)
) DEFAULT CHARSET=utf8mb4;
