CREATE TABLE IF NOT EXISTS tsys_approval_manager (
    id varchar(128) not null,
    model_code varchar(255),
    model_name varchar(255),
    button_code varchar(255),
    button_name varchar(255),
    is_enable varchar(255),
    primary key (id)
) DEFAULT CHARSET=utf8mb4;
