CREATE TABLE IF NOT EXISTS tsys_user_avatar (
    user_id varchar(128) not null,
    user_avatar mediumtext,
    primary key (user_id)
) DEFAULT CHARSET=utf8mb4;
