CREATE TABLE IF NOT EXISTS tsys_space_role (
    env_id varchar(128) not null,
    role_id varchar(128) not null,
    last_modified datetime,
    role_name varchar(255),
    last_modified_by varchar(255),
    primary key (env_id, role_id)
) DEFAULT CHARSET=utf8mb4;
