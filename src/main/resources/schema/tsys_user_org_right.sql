CREATE TABLE IF NOT EXISTS tsys_user_org_right (
    user_id varchar(128) not null,
    org_id varchar(128) not null,
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    right_flag varchar(128) not null,
    begin_date bigint,
    is_delete varchar(255),
    end_date bigint,
    create_date bigint,
    create_by varchar(255),
    right_enable varchar(255),
    primary key (user_id, org_id, trans_code, sub_trans_code, right_flag)
) DEFAULT CHARSET=utf8mb4;
