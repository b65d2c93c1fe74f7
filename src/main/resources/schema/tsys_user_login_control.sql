CREATE TABLE IF NOT EXISTS tsys_user_login_control (
    id varchar(128) not null,
    begin_time int,
    user_id varchar(255),
    end_time int,
    primary key (id)
) DEFAULT CHARSET=utf8mb4;
