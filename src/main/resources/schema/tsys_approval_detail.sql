CREATE TABLE IF NOT EXISTS tsys_approval_detail (
    id varchar(128) not null,
    operator_user_id varchar(255),
    remark text,
    operator_action varchar(255),
    operator_time datetime,
    approval_id varchar(255),
    primary key (id)
) DEFAULT CHARSET=utf8mb4;
