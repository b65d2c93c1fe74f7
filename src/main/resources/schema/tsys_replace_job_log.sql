CREATE TABLE IF NOT EXISTS tsys_replace_job_log (
    replace_id varchar(128) not null,
    user_id varchar(255),
    replace_user_id varchar(255),
    begin_date int,
    end_date int,
    creator varchar(255),
    status varchar(255),
    user_auth mediumtext,
    remark text,
    user_pos_code varchar(1000),
    replace_user_pos_code varchar(1000),
    old_user_right mediumtext,
    old_replace_user_right mediumtext,
    new_user_right mediumtext,
    new_replace_user_right mediumtext,
    primary key (replace_id)
) DEFAULT CHARSET=utf8mb4;
