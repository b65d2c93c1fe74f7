CREATE TABLE IF NOT EXISTS tsys_space_role_user (
    user_id varchar(128) not null,
    role_code varchar(255),
    space_id varchar(255),
    last_modified datetime,
    last_modified_by varchar(255),
    right_flag varchar(255),
    key (user_id)
) DEFAULT CHARSET=utf8mb4;
