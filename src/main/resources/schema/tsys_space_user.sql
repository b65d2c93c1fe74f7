CREATE TABLE IF NOT EXISTS tsys_space_user (
    env_id varchar(128) not null,
    user_id varchar(128) not null,
    last_modified datetime,
    last_modified_by varchar(255),
    primary key (env_id, user_id)
) DEFAULT CHARSET=utf8mb4;
