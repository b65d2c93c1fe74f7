CREATE TABLE IF NOT EXISTS tsys_approval_history (
    app_id varchar(128) not null,
    model_type varchar(255),
    primary_value text,
    data_json text,
    operate_type varchar(255),
    ext_info text,
    approval_id varchar(255),
    attachment varchar(255),
    attachment_name varchar(255),
    reason varchar(255),
    create_user_id varchar(255),
    create_time int,
    approval_result varchar(255),
    approval_remark text,
    approval_user_id varchar(255),
    primary key (app_id)
) DEFAULT CHARSET=utf8mb4;
