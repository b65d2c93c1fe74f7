CREATE TABLE IF NOT EXISTS tsys_approval (
    approval_id varchar(128) not null,
    operate_type varchar(255),
    create_user_id varchar(255),
    data_json text,
    primary_value text,
    model_type varchar(255),
    ext_info text,
    create_time int,
    approval_status varchar(255),
    reason varchar(255),
    attachment varchar(255),
    attachment_name varchar(255),
    primary key (approval_id)
) DEFAULT CHARSET=utf8mb4;
