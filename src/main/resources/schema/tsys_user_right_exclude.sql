CREATE TABLE IF NOT EXISTS tsys_user_right_exclude (
    user_id varchar(128) not null,
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    right_flag varchar(128) not null,
    tenant_id varchar(255),
    tenant_uuid varchar(255),
    create_by varchar(255),
    end_date bigint,
    begin_date bigint,
    create_date bigint,
    right_enable varchar(255),
    primary key (user_id, trans_code, sub_trans_code, right_flag)
) DEFAULT CHARSET=utf8mb4;
