CREATE TABLE IF NOT EXISTS tsys_my_custom_group_user (
    group_id varchar(128) not null,
    user_id varchar(128) not null,
    begin_date int,
    group_status varchar(255),
    end_date int,
    primary key (group_id, user_id)
) DEFAULT CHARSET=utf8mb4;
