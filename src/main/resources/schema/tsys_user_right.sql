CREATE TABLE IF NOT EXISTS tsys_user_right (
    user_id varchar(128) not null,
    trans_code varchar(128) not null,
    sub_trans_code varchar(128) not null,
    right_flag varchar(128) not null,
    tenant_id varchar(255),
    begin_date bigint,
    tenant_uuid varchar(255),
    end_date bigint,
    create_date bigint,
    create_by varchar(255),
    module_type varchar(255),
    action_type varchar(255),
    primary key (user_id, trans_code, sub_trans_code, right_flag)
) DEFAULT CHARSET=utf8mb4;
