CREATE TABLE IF NOT EXISTS tsys_role_template_right (
    role_template_id varchar(128) not null,
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    right_flag varchar(128) not null,
    primary key (role_template_id, trans_code, sub_trans_code, right_flag)
) DEFAULT CHARSET=utf8mb4;
