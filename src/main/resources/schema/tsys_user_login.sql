CREATE TABLE IF NOT EXISTS tsys_user_login (
    user_id varchar(128) not null,
    curr_language varchar(255),
    login_fail_times int,
    last_login_date bigint,
    last_fail_date bigint,
    last_login_time bigint,
    primary key (user_id)
) DEFAULT CHARSET=utf8mb4;
