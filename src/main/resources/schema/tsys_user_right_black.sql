CREATE TABLE IF NOT EXISTS tsys_user_right_black (
    user_id varchar(128) not null,
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    is_delete varchar(255),
    primary key (user_id, trans_code, sub_trans_code)
) DEFAULT CHARSET=utf8mb4;
