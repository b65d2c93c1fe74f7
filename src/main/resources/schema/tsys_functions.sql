CREATE TABLE IF NOT EXISTS tsys_functions (
    function_id varchar(128) not null,
    primary key (function_id)
) DEFAULT CHARSET=utf8mb4;
