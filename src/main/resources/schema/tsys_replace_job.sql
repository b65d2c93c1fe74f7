CREATE TABLE IF NOT EXISTS tsys_replace_job (
    replace_id varchar(128) not null,
    begin_date int,
    remark text,
    end_date int,
    creator varchar(255),
    status varchar(255),
    replace_user_id varchar(255),
    user_id varchar(255),
    uuid varchar(255),
    primary key (replace_id)
) DEFAULT CHARSET=utf8mb4;
